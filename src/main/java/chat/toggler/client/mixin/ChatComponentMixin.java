/*
 * Cancels class_338's method_75804 at its start based on two ModConfig flags, which are read fresh
 * on every call: chatDisabled always cancels, and showOnlyWhenOpen cancels unless
 * class_310.method_1551().field_1755 is a class_408.
 */
package chat.toggler.client.mixin;

import chat.toggler.client.ModConfig;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;
import net.minecraft.class_338;
import net.minecraft.class_408;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_338.class)
public class ChatComponentMixin {

    /**
     * cancellable = true is required here, since Mixin rejects ci.cancel() otherwise.
     */
    @Inject(at = @At("HEAD"), method = "method_75804", cancellable = true)
    private void onRender(CallbackInfo ci) {
        // chatDisabled takes precedence, and the return skips the second check once cancelled.
        if (ModConfig.chatDisabled) {
            ci.cancel();
            return;
        }
        // Only render while the chat screen is open
        if (ModConfig.showOnlyWhenOpen && !(class_310.method_1551().field_1755 instanceof class_408)) {
            ci.cancel();
        }
    }

}
