/*
 * Client entry point: loads the saved settings, registers one key binding whose initial key comes
 * from the config, and after each client tick flips the chat-hidden flag once for every true
 * result of method_1436. Each flip is saved straight away and reported to the player with a red or
 * green status text.
 */
package chat.toggler.client

import net.fabricmc.api.ClientModInitializer
import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper
import net.minecraft.class_124
import net.minecraft.class_2561
import net.minecraft.class_304
import net.minecraft.class_3675

@Environment(EnvType.CLIENT)
object ChatTogglerClient : ClientModInitializer {

    lateinit var toggleKey: class_304
        private set

    override fun onInitializeClient() {
        // Must run before the binding is built, because the binding reads toggleKeyCode.
        ModConfig.load()
        toggleKey = KeyBindingHelper.registerKeyBinding(
            class_304(
                "key.chat-toggler.toggle",
                class_3675.class_307.field_1668,
                ModConfig.toggleKeyCode,
                class_304.class_11900.field_62556
            )
        )
        ClientTickEvents.END_CLIENT_TICK.register { client ->
            while (toggleKey.method_1436()) {
                ModConfig.chatDisabled = !ModConfig.chatDisabled
                ModConfig.save()
                // When field_1724 is null the message is skipped, but the flag is still flipped
                // and saved.
                client.field_1724?.method_7353(
                    if (ModConfig.chatDisabled)
                        class_2561.method_43470("[Chat Hidden]").method_27692(class_124.field_1061)
                    else
                        class_2561.method_43470("[Chat Visible]").method_27692(class_124.field_1060),
                    true
                )
            }
        }
    }
}
