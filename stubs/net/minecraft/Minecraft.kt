// Stand-in for Minecraft's client, under its run-time (intermediary) names.
package net.minecraft

import com.terraformersmc.modmenu.api.ModMenuApi
import me.shedaniel.clothconfig2.api.ConfigBuilder
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents
import net.fabricmc.loader.api.FabricLoader
import net.minecraft.server.MinecraftServer

/** The client: method_1551 gives it, field_1755 the screen, field_1724 the player, method_1514 the run loop. */
class class_310 {
    @JvmField var field_1755: class_437? = null
    @JvmField var field_1724: class_746? = null
    val chatHud = class_338()

    init { instance = this }

    fun method_1514() = System.`in`.bufferedReader().forEachLine { print(frame(it)) }

    fun frame(line: String): String {
        val arg = line.substringAfter(' ', "")
        when (line.substringBefore(' ')) {
            "join" -> { field_1724 = class_746(); MinecraftServer().method_3735() }
            "key" -> class_304.press(arg.toInt())
            "open" -> field_1755 = class_408()
            "close" -> field_1755 = null
            "chat" -> chatHud.lines += arg
            // Mod Menu opens the mod's config screen.
            "mods" -> field_1755 = FabricLoader.getInstance().getEntrypoints("modmenu", ModMenuApi::class.java)[0]
                .getModConfigScreenFactory().create(field_1755)
            "set" -> (field_1755 as ConfigBuilder).set(arg)
            "save" -> (field_1755 as ConfigBuilder).save()
        }
        ClientTickEvents.END_CLIENT_TICK.forEach { it(this) }
        val out = StringBuilder()
        chatHud.method_75804(out)
        field_1724?.actionBar?.let { out.append("action bar: $it\n") }
        return "$out"
    }

    companion object {
        private lateinit var instance: class_310
        @JvmStatic fun method_1551() = instance
    }
}

/** The chat HUD; method_75804 renders it. */
class class_338 {
    val lines = mutableListOf<String>()
    fun method_75804(out: StringBuilder) = lines.forEach { out.append("chat: $it\n") }
}

/** A screen; class_408 is the chat screen. */
open class class_437

class class_408 : class_437()

/** The player; method_7353 shows a message on the action bar (overlay). */
class class_746 {
    var actionBar: class_2561? = null
    /**
     * With overlay false this drops the text; Minecraft's client player adds it to chat instead.
     */
    fun method_7353(text: class_2561, overlay: Boolean) { if (overlay) actionBar = text }
}

/** Text: method_43470 a literal, method_27692 it with a formatting (class_124). */
class class_2561(private val text: String) {
    /**
     * Formatting becomes text in parentheses here; Minecraft sets it as style and leaves the
     * string alone.
     */
    fun method_27692(formatting: class_124) = class_2561("$text ($formatting)")
    override fun toString() = text

    companion object { @JvmStatic fun method_43470(text: String) = class_2561(text) }
}

enum class class_124(private val label: String) {
    field_1061("red"), field_1060("green"), field_1067("bold");
    override fun toString() = label
}

/** Input: class_307 a key type (field_1668 keyboard; method_1447 key of a code), class_306 a key (method_1444 code). */
class class_3675 {
    class class_306(private val code: Int) { fun method_1444() = code }

    class class_307 {
        fun method_1447(code: Int) = class_306(code)
        companion object { @JvmField val field_1668 = class_307() }
    }
}

/** Key binding: method_1436 was pressed, method_1422 binds a key, method_1426 rebuilds the lookup; class_11900 category. */
class class_304(name: String, type: class_3675.class_307, code: Int, category: class_11900) {
    private var key = type.method_1447(code)
    private var presses = 0

    init {
        bindings += this
        method_1426()
    }

    fun method_1436() = (presses > 0).also { if (it) presses-- }
    fun method_1422(key: class_3675.class_306) { this.key = key }

    class class_11900 { companion object { @JvmField val field_62556 = class_11900() } }

    companion object {
        private val bindings = mutableListOf<class_304>()
        private var byKey = mapOf<Int, class_304>()
        @JvmStatic fun method_1426() { byKey = bindings.associateBy { it.key.method_1444() } }
        fun press(code: Int) { byKey[code]?.let { it.presses++ } }
    }
}
