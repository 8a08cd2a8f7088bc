// Stand-in for Fabric API's key binding helper; bindings join the key lookup when made.
package net.fabricmc.fabric.api.client.keybinding.v1

object KeyBindingHelper {
    /**
     * Unlike Fabric API, this records nothing; the class_304 constructor already joins the key
     * lookup.
     */
    fun registerKeyBinding(binding: net.minecraft.class_304) = binding
}
