/*
 * Adds a tier prefix to the text returned for a player-list entry when the entry's id resolves to
 * a TierEntry. The global enabled flag and the player-list setting must both be on, and any
 * missing link in the id chain leaves the vanilla text unchanged.
 */
package com.albetix.tagger.mixin;

import com.albetix.tagger.client.SolaceTierTaggerClient;
import com.albetix.tagger.client.TierRegistry;
import com.albetix.tagger.data.TierEntry;
import com.albetix.tagger.util.TextUtil;

import net.minecraft.class_2561;
import net.minecraft.class_355;
import net.minecraft.class_640;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_355.class)
public class PlayerListHudMixin {
    /**
     * Running at RETURN lets the vanilla text be built first. Mixin allows setReturnValue only on
     * a cancellable injection.
     */
    @Inject(method = "method_1918", at = @At("RETURN"), cancellable = true)
    private void solacetier$injectTier(class_640 entry, CallbackInfoReturnable<class_2561> cir) {
        if (!SolaceTierTaggerClient.config().enabled || !SolaceTierTaggerClient.config().showTiersInPlayerList) {
            return;
        }
        // resolve is given only a non-null id, so each link of the chain is checked first.
        if (entry == null || entry.method_2966() == null || entry.method_2966().id() == null) {
            return;
        }
        TierEntry tierEntry = TierRegistry.resolve(entry.method_2966().id());
        if (tierEntry == null) {
            return;
        }
        // withTier returns the original text when it already starts with a tier prefix, so the
        // same name does not get two tags.
        cir.setReturnValue(TextUtil.withTier(tierEntry.tier(), cir.getReturnValue()));
    }
}
