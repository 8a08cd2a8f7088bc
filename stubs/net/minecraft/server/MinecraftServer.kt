// Stand-in for Minecraft's server; method_3735 loads its world, and there is none here.
package net.minecraft.server

class MinecraftServer {
    fun method_3735() {}
}
