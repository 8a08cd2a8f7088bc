// Stand-in for Fabric Loader: applies fabric.mod.json's mixins with the real Mixin, calls its entrypoints.
package net.fabricmc.loader.api

import com.google.gson.JsonParser
import net.bytebuddy.agent.ByteBuddyAgent
import net.fabricmc.api.*
import net.minecraft.class_310
import org.objectweb.asm.ClassReader
import org.objectweb.asm.tree.ClassNode
import org.spongepowered.asm.launch.MixinBootstrap
import org.spongepowered.asm.launch.platform.container.ContainerHandleVirtual
import org.spongepowered.asm.mixin.*
import org.spongepowered.asm.mixin.MixinEnvironment.Phase
import org.spongepowered.asm.mixin.transformer.*
import org.spongepowered.asm.service.*
import java.lang.instrument.ClassFileTransformer
import java.nio.file.Path
import java.security.ProtectionDomain

class FabricLoader(val gameDir: Path) {
    val configDir: Path get() = gameDir.resolve("config")
    /**
     * Only this one fabric.mod.json on the classpath is read, while Fabric Loader gathers the
     * entrypoints of every loaded mod.
     */
    private val mod = JsonParser.parseString(javaClass.getResource("/fabric.mod.json")!!.readText()).asJsonObject

    // The Kotlin adapter: an entrypoint is an object's INSTANCE.
    fun <T> getEntrypoints(key: String, type: Class<T>): List<T> = mod["entrypoints"].asJsonObject[key].asJsonArray.map {
        // Only an object's static INSTANCE field is read, while Fabric Loader can also build an
        // entrypoint class through its no-argument constructor.
        type.cast(Class.forName(it.asJsonObject["value"].asString).getField("INSTANCE")[null])
    }

    companion object {
        private lateinit var instance: FabricLoader
        /**
         * Calling this before launch throws here, while Fabric Loader always has an instance.
         */
        @JvmStatic fun getInstance() = instance

        fun launch(gameDir: Path) {
            instance = FabricLoader(gameDir)
            System.setProperty("mixin.service", MixinService::class.java.name)
            MixinBootstrap.init()
            instance.mod["mixins"].asJsonArray.forEach { Mixins.addConfiguration(it.asString) }
            MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT)
            val gotoPhase = MixinEnvironment::class.java.getDeclaredMethod("gotoPhase", Phase::class.java)
            gotoPhase.isAccessible = true
            gotoPhase(null, Phase.INIT)
            gotoPhase(null, Phase.DEFAULT)
            ByteBuddyAgent.install().addTransformer(object : ClassFileTransformer {
                override fun transform(l: ClassLoader?, name: String?, c: Class<*>?, d: ProtectionDomain?, bytes: ByteArray) =
                    if (name?.startsWith("net/minecraft/") != true) null
                    else MixinService.transformer.transformClassBytes(name, name.replace('/', '.'), bytes)
            })
            instance.getEntrypoints("main", ModInitializer::class.java).forEach { it.onInitialize() }
            instance.getEntrypoints("client", ClientModInitializer::class.java).forEach { it.onInitializeClient() }
        }

        // The game is made after launch, so its classes are transformed.
        @JvmStatic fun main(args: Array<String>) {
            launch(Path.of(args[0]))
            class_310().method_1514()
        }
    }
}

class MixinService : MixinServiceAbstract(), IClassProvider, IClassBytecodeProvider {
    override fun getName() = "loader"
    override fun isValid() = true
    override fun offer(internal: IMixinInternal) {
        if (internal is IMixinTransformerFactory) transformer = internal.createTransformer()
        super.offer(internal)
    }
    override fun getClassProvider() = this
    override fun getBytecodeProvider() = this
    override fun getTransformerProvider() = null
    override fun getClassTracker() = null
    override fun getAuditTrail() = null
    override fun getPlatformAgents() = listOf<String>()
    override fun getPrimaryContainer() = ContainerHandleVirtual(name)
    override fun getResourceAsStream(name: String) = javaClass.classLoader.getResourceAsStream(name)
    override fun getClassPath() = null
    override fun findClass(name: String) = findClass(name, true)
    override fun findClass(name: String, init: Boolean): Class<*> = Class.forName(name, init, javaClass.classLoader)
    override fun findAgentClass(name: String, init: Boolean) = findClass(name, init)
    override fun getClassNode(name: String) = getClassNode(name, true)
    override fun getClassNode(name: String, run: Boolean) = getClassNode(name, run, 0)
    override fun getClassNode(name: String, run: Boolean, flags: Int) =
        ClassNode().also { ClassReader(getResourceAsStream(name.replace('.', '/') + ".class")).accept(it, flags) }

    companion object {
        lateinit var transformer: IMixinTransformer
    }
}

class GlobalProperties : IGlobalPropertyService, HashMap<IPropertyKey, Any?>() {
    private data class Key(val name: String) : IPropertyKey
    override fun resolveKey(name: String): IPropertyKey = Key(name)
    override fun <T> getProperty(key: IPropertyKey) = get(key) as T
    override fun setProperty(key: IPropertyKey, value: Any?) { put(key, value) }
    override fun <T> getProperty(key: IPropertyKey, default: T) = get(key) as T ?: default
    override fun getPropertyString(key: IPropertyKey, default: String?) = get(key)?.toString() ?: default
}
