// Stand-in for Invincible's ComboNode: one attack of a combo, a plain replacement so this mod runs without the game.
package com.p1nero.invincible.api.combo;

import yesman.epicfight.api.animation.AnimationManager;
import yesman.epicfight.api.animation.types.StaticAnimation;

public class ComboNode {
    private final AnimationManager.AnimationAccessor<? extends StaticAnimation> animation;

    public ComboNode(AnimationManager.AnimationAccessor<? extends StaticAnimation> animation) {
        this.animation = animation;
    }

    public AnimationManager.AnimationAccessor<? extends StaticAnimation> getAnimationAccessor() {
        return animation;
    }
}
