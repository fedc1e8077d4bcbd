// Stand-in for Invincible's mod class: registers its combo skill, a plain replacement so this mod runs without the game.
package com.p1nero.invincible;

import com.p1nero.invincible.api.combo.ComboNode;
import com.p1nero.invincible.skill.ComboBasicAttack;

import yesman.epicfight.gameasset.Animations;

public final class Invincible {
    private Invincible() {
    }

    public static void init() {
        new ComboBasicAttack("invincible:combo_sword", new ComboNode(Animations.FIST_AIR_SLASH), new ComboNode(Animations.FIST_DASH),
                new ComboNode(Animations.FIST_AUTO1), new ComboNode(Animations.FIST_AUTO2), new ComboNode(Animations.FIST_AUTO3));
    }
}
