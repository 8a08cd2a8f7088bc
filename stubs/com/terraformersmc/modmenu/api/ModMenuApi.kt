// Stand-in for Mod Menu's API; the game's "mods" input opens the factory's screen.
package com.terraformersmc.modmenu.api

import net.minecraft.class_437

fun interface ConfigScreenFactory<S : class_437> { fun create(parent: class_437?): S }

interface ModMenuApi { fun getModConfigScreenFactory(): ConfigScreenFactory<*> }
