/*
 * Builds the Mod Menu settings screen with Cloth Config. Each open creates a new screen whose
 * three entries start from the current ModConfig values. Save consumers copy the edited values
 * back into ModConfig, and the saving runnable writes them to disk. The hotkey entry also rebinds
 * the live key binding from ChatTogglerClient, so it needs client initialization to have run
 * first, because toggleKey is lateinit.
 */
package chat.toggler.client

import com.terraformersmc.modmenu.api.ConfigScreenFactory
import com.terraformersmc.modmenu.api.ModMenuApi
import me.shedaniel.clothconfig2.api.ConfigBuilder
import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.minecraft.class_124
import net.minecraft.class_2561
import net.minecraft.class_304
import net.minecraft.class_3675
import org.lwjgl.glfw.GLFW

@Environment(EnvType.CLIENT)
object ModMenuIntegration : ModMenuApi {
    override fun getModConfigScreenFactory(): ConfigScreenFactory<*> =
        ConfigScreenFactory { parent ->
            val builder = ConfigBuilder.create()
                .setParentScreen(parent)
                .setTitle(class_2561.method_43470("Chat Toggler").method_27692(class_124.field_1067))
                .apply {
                    setSavingRunnable { ModConfig.save() }
                }

            val category = builder.getOrCreateCategory(class_2561.method_43470("Settings"))
            val entry = builder.entryBuilder()

            // Edits the same chatDisabled flag that the in-game hotkey flips, so both paths share
            // one value.
            category.addEntry(
                entry.startBooleanToggle(class_2561.method_43470("Toggle Chat Entirely"), ModConfig.chatDisabled)
                    .setDefaultValue(false)
                    .setTooltip(class_2561.method_43470("Completely hides the chat HUD. Use your toggle hotkey in-game to switch quickly."))
                    .setSaveConsumer { ModConfig.chatDisabled = it }
                    .build()
            )

            category.addEntry(
                entry.startBooleanToggle(
                    class_2561.method_43470("Keep Chat Active But Hidden Unless Chat Is Open"),
                    ModConfig.showOnlyWhenOpen,
                )
                    .setDefaultValue(false)
                    .setTooltip(class_2561.method_43470("Hides chat while walking around. Chat history reappears the moment you open the chat input box."))
                    .setSaveConsumer { ModConfig.showOnlyWhenOpen = it }
                    .build()
            )

            // The same default key as in the config.
            val defaultKey = class_3675.class_307.field_1668.method_1447(GLFW.GLFW_KEY_H)
            // Rebuilt from the stored int code on each open, so the field shows the latest saved
            // key.
            val currentKey = class_3675.class_307.field_1668.method_1447(ModConfig.toggleKeyCode)
            category.addEntry(
                entry.startKeyCodeField(class_2561.method_43470("Toggle Hotkey"), currentKey)
                    .setDefaultValue(defaultKey)
                    .setTooltip(class_2561.method_43470("The key used to toggle chat visibility. Default: H"))
                    .setKeySaveConsumer { newKey ->
                        ModConfig.toggleKeyCode = newKey.method_1444()
                        // The binding is built only once, in onInitializeClient, from
                        // toggleKeyCode, so updating the config alone would not reach the live
                        // binding.
                        ChatTogglerClient.toggleKey.method_1422(newKey)
                        class_304.method_1426()
                    }
                    .build()
            )

            // Nothing is cached, so the next open reads ModConfig again.
            builder.build()
        }
}
