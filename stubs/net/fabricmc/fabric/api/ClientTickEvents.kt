// Stand-in for Fabric API's client tick event; the game runs its handlers after each frame.
package net.fabricmc.fabric.api.client.event.lifecycle.v1

import net.minecraft.class_310

object ClientTickEvents {
    object END_CLIENT_TICK : ArrayList<(class_310) -> Unit>() {
        fun register(handler: (class_310) -> Unit) = add(handler)
    }
}
