// Stand-in for Cloth Config: the builder is also the screen, its one category and its entry builder.
package me.shedaniel.clothconfig2.api

import net.minecraft.*

class ConfigBuilder private constructor() : class_437() {
    private var parent: class_437? = null
    private var saving = {}
    private val entries = mutableListOf<Entry<*>>()

    fun setParentScreen(parent: class_437?) = apply { this.parent = parent }
    // The title is ignored here, while Cloth Config shows it on the screen.
    fun setTitle(title: class_2561) = this
    fun setSavingRunnable(saving: () -> Unit) = apply { this.saving = saving }
    fun getOrCreateCategory(name: class_2561) = this
    fun addEntry(entry: Entry<*>) = entries.add(entry)
    fun entryBuilder() = this
    fun build(): class_437 = this

    fun startBooleanToggle(name: class_2561, value: Boolean) = Entry(value)
    fun startKeyCodeField(name: class_2561, value: class_3675.class_306) = Entry(value)

    fun set(arg: String) = entries[arg.substringBefore(' ').toInt()].set(arg.substringAfter(' '))

    fun save() {
        entries.forEach { it.save() }
        saving()
        class_310.method_1551().field_1755 = parent
    }

    companion object {
        @JvmStatic fun create() = ConfigBuilder()
    }
}

/** An entry (toggle or key code), and its own builder. */
class Entry<T>(private var value: T) {
    private var consumer: (T) -> Unit = {}
    /**
     * The default is dropped here, while Cloth Config keeps it for the entry's reset button.
     */
    fun setDefaultValue(default: T) = this
    fun setTooltip(tooltip: class_2561) = this
    fun setSaveConsumer(consumer: (T) -> Unit) = apply { this.consumer = consumer }
    fun setKeySaveConsumer(consumer: (T) -> Unit) = setSaveConsumer(consumer)
    fun build() = this
    fun set(text: String) {
        value = (if (value is Boolean) text.toBoolean() else class_3675.class_307.field_1668.method_1447(text.toInt())) as T
    }
    fun save() = consumer(value)
}
