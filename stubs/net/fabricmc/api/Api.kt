// Stand-in for Fabric Loader's API: entrypoints and the side marker.
package net.fabricmc.api

interface ModInitializer { fun onInitialize() }

interface ClientModInitializer { fun onInitializeClient() }

/**
 * Only CLIENT here; Fabric Loader's EnvType also has SERVER.
 */
enum class EnvType { CLIENT }

annotation class Environment(val value: EnvType)
