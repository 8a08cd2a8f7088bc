/*
 * Drives the mod end to end through the stubbed loader and client. Each test launches FabricLoader
 * on a temporary game directory, feeds the client text commands through frame, and checks the
 * returned chat and action-bar text and the JSON left in the config file. StartTest goes through
 * main with stdin and captured stdout and stderr. GameTest shares one lazily launched client
 * between its two tests, so each sets the ModConfig fields it depends on. ScreenTest starts with
 * no config file.
 */
package chat.toggler

import chat.toggler.client.ModConfig
import net.fabricmc.loader.api.FabricLoader
import net.minecraft.class_310
import net.minecraft.server.MinecraftServer
import org.junit.jupiter.api.Assertions.*
import org.junit.jupiter.api.Test
import java.io.*
import kotlin.io.path.*

// Each class runs in its own JVM.
val config get() = FabricLoader.getInstance().configDir.resolve("chattoggler.json")

/**
 * Builds the exact text expected in the file, two-space indented with one field per line, so the
 * checks compare whole text and not parsed values.
 */
fun json(off: Boolean, onlyOpen: Boolean, key: Int) =
    "{\n  \"chatDisabled\": $off,\n  \"showOnlyWhenOpen\": $onlyOpen,\n  \"toggleKeyCode\": $key\n}"

class StartTest {
    @Test fun `start logs, writes the defaults and joins a world through the example mixins`() {
        val err = ByteArrayOutputStream().also { System.setErr(PrintStream(it)) }
        val out = ByteArrayOutputStream().also { System.setOut(PrintStream(it)) }
        System.setIn("chat hi\njoin\n".byteInputStream())
        // main launches the loader and then runs the client loop over the stdin lines. Each frame
        // reprints every stored chat line, so "chat hi" prints once and the "join" frame prints it
        // again.
        FabricLoader.main(arrayOf("${createTempDirectory()}"))
        assertTrue("Hello Fabric world!" in "$err")
        // The fresh directory has no file, so the defaults are expected: chat on, always shown,
        // and key code 72.
        assertEquals(json(false, false, 72), config.readText())
        assertEquals("chat: hi\nchat: hi\n", "$out")
        // The mixins count as applied when each target class has a merged method whose name ends
        // in $init.
        for (c in listOf(class_310::class.java, MinecraftServer::class.java)) assertTrue(c.declaredMethods.any { it.name.endsWith("\$init") })
    }
}

class GameTest {
    companion object {
        /**
         * Launched on first use. The pre-written file binds key 75, so a working toggle shows the
         * saved hotkey is used rather than the default 72.
         */
        val game by lazy {
            val dir = createTempDirectory()
            dir.resolve("config").createDirectories().resolve("chattoggler.json").writeText(json(false, false, 75))
            FabricLoader.launch(dir)
            class_310()
        }
    }

    @Test fun `the saved hotkey flips chat, saves it and tells the player if there is one, and a bad file is rewritten`() {
        game.frame("join")
        // Set directly because the shared client may carry state from the other test.
        ModConfig.showOnlyWhenOpen = false
        ModConfig.chatDisabled = false
        assertEquals("action bar: [Chat Hidden] (red)\n", game.frame("key 75"))
        assertEquals(json(true, false, 75), config.readText())
        assertTrue("action bar: [Chat Visible] (green)" in game.frame("key 75"))
        game.frame("key 72")
        game.field_1724 = null
        // With no player, the press must still run without throwing. The empty output means no
        // action-bar message and no chat.
        assertEquals("", game.frame("key 75"))
        // A file that is not valid JSON is expected to be rewritten from the current values, not
        // the defaults.
        config.writeText("{")
        ModConfig.load()
        assertEquals(json(true, false, 75), config.readText())
    }

    @Test fun `chat is hidden while off, and with show only when open until the chat screen opens`() {
        ModConfig.chatDisabled = true
        ModConfig.showOnlyWhenOpen = true
        // The line is stored but must stay hidden even with the chat screen open, because chat is
        // off.
        game.frame("chat hello")
        assertFalse("chat:" in game.frame("open"))
        ModConfig.chatDisabled = false
        // Turning chat back on shows it while the screen is open, and closing the screen hides it
        // again.
        assertTrue("chat: hello" in game.frame(""))
        assertFalse("chat:" in game.frame("close"))
    }
}

class ScreenTest {
    @Test fun `the config screen keeps the current values, saves edits and rebinds the hotkey at once`() {
        FabricLoader.launch(createTempDirectory())
        val game = class_310()
        // 72 is the default hotkey here, so chat turns off before the screen opens. Entries are
        // indexed in the order they were added, so 1 and 2 are the second and third entries.
        for (line in listOf("key 72", "mods", "set 1 true", "set 2 74")) game.frame(line)
        assertEquals("", game.frame("save"))
        assertEquals(json(true, true, 74), config.readText())
        // After saving, 72 must no longer toggle and 74 must, so the hotkey is rebound without a
        // restart.
        game.frame("key 72")
        assertTrue(ModConfig.chatDisabled)
        game.frame("key 74")
        assertFalse(ModConfig.chatDisabled)
    }
}
