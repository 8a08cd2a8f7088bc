/*
 * Common entry point whose only action at initialization is writing one info line through a named
 * logger.
 */
package chat.toggler

import net.fabricmc.api.ModInitializer
import org.slf4j.LoggerFactory

object ChatToggler : ModInitializer {
    private val logger = LoggerFactory.getLogger("chat-toggler")

    override fun onInitialize() {
        logger.info("Hello Fabric world!")
    }
}
