/*
 * Keeps the client settings in mutable static fields and stores them as pretty-printed JSON in
 * chattoggler.json under the Fabric config directory. load copies the file into the fields, and
 * save writes the fields back through a ConfigData snapshot.
 */
package chat.toggler.client

import com.google.gson.GsonBuilder
import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.fabricmc.loader.api.FabricLoader
import org.lwjgl.glfw.GLFW

@Environment(EnvType.CLIENT)
object ModConfig {
    private val configFile get() = FabricLoader.getInstance().configDir.resolve("chattoggler.json").toFile()
    private val gson = GsonBuilder().setPrettyPrinting().create()

    @JvmField
    var chatDisabled: Boolean = false

    @JvmField
    var showOnlyWhenOpen: Boolean = false

    @JvmField
    var toggleKeyCode: Int = GLFW.GLFW_KEY_H

    fun load() {
        // A missing file is created from the current default field values.
        if (!configFile.exists()) {
            save()
            return
        }
        try {
            val data = gson.fromJson(configFile.readText(), ConfigData::class.java)
            chatDisabled = data.chatDisabled
            showOnlyWhenOpen = data.showOnlyWhenOpen
            toggleKeyCode = data.toggleKeyCode
        } catch (_: Exception) {
            save()
        }
    }

    fun save() {
        configFile.parentFile?.mkdirs()
        configFile.writeText(gson.toJson(ConfigData(chatDisabled, showOnlyWhenOpen, toggleKeyCode)))
    }

    @Environment(EnvType.CLIENT)
    private data class ConfigData(
        val chatDisabled: Boolean = false,
        val showOnlyWhenOpen: Boolean = false,
        val toggleKeyCode: Int = GLFW.GLFW_KEY_H,
    )
}
