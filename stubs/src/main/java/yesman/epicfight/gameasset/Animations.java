// Stand-in for Epic Fight's Animations: its own built-in biped animations (no animation files here), registered when this class loads, a plain replacement so this mod runs without the game.
package yesman.epicfight.gameasset;

import yesman.epicfight.api.animation.AnimationManager.AnimationAccessor;
import yesman.epicfight.api.animation.AnimationManager.AnimationBuilder;
import yesman.epicfight.api.animation.types.AirSlashAnimation;
import yesman.epicfight.api.animation.types.ComboAttackAnimation;
import yesman.epicfight.api.animation.types.DashAttackAnimation;
import yesman.epicfight.api.animation.types.MovementAnimation;
import yesman.epicfight.api.animation.types.StaticAnimation;

public final class Animations {
    private static final AnimationBuilder EF = new AnimationBuilder("epicfight", false);
    public static final AnimationAccessor<StaticAnimation> BIPED_IDLE = anim("biped/living/idle", true);
    public static final AnimationAccessor<MovementAnimation> BIPED_WALK = EF.nextAccessor("biped/living/walk", a -> new MovementAnimation(true, a, Armatures.BIPED));
    public static final AnimationAccessor<MovementAnimation> BIPED_RUN = EF.nextAccessor("biped/living/run", a -> new MovementAnimation(true, a, Armatures.BIPED));
    public static final AnimationAccessor<StaticAnimation> BIPED_ROLL_FORWARD = anim("biped/skill/roll_forward", false);
    public static final AnimationAccessor<StaticAnimation> BIPED_ROLL_BACKWARD = anim("biped/skill/roll_backward", false);
    public static final AnimationAccessor<StaticAnimation> BIPED_STEP_FORWARD = anim("biped/skill/step_forward", false);
    public static final AnimationAccessor<StaticAnimation> BIPED_STEP_BACKWARD = anim("biped/skill/step_backward", false);
    public static final AnimationAccessor<StaticAnimation> BIPED_STEP_LEFT = anim("biped/skill/step_left", false);
    public static final AnimationAccessor<StaticAnimation> BIPED_STEP_RIGHT = anim("biped/skill/step_right", false);
    public static final AnimationAccessor<StaticAnimation> BIPED_KNOCKDOWN_WAKEUP_LEFT = anim("biped/skill/knockdown_wakeup_left", false);
    public static final AnimationAccessor<StaticAnimation> BIPED_KNOCKDOWN_WAKEUP_RIGHT = anim("biped/skill/knockdown_wakeup_right", false);
    public static final AnimationAccessor<ComboAttackAnimation> FIST_AUTO1 = EF.nextAccessor("biped/combat/fist_auto1", a -> new ComboAttackAnimation(a, Armatures.BIPED));
    public static final AnimationAccessor<ComboAttackAnimation> FIST_AUTO2 = EF.nextAccessor("biped/combat/fist_auto2", a -> new ComboAttackAnimation(a, Armatures.BIPED));
    public static final AnimationAccessor<ComboAttackAnimation> FIST_AUTO3 = EF.nextAccessor("biped/combat/fist_auto3", a -> new ComboAttackAnimation(a, Armatures.BIPED));
    public static final AnimationAccessor<DashAttackAnimation> FIST_DASH = EF.nextAccessor("biped/combat/fist_dash", a -> new DashAttackAnimation(a, Armatures.BIPED));
    public static final AnimationAccessor<AirSlashAnimation> FIST_AIR_SLASH = EF.nextAccessor("biped/combat/fist_airslash", a -> new AirSlashAnimation(a, Armatures.BIPED));

    private Animations() {
    }

    private static AnimationAccessor<StaticAnimation> anim(String path, boolean repeat) {
        return EF.nextAccessor(path, a -> new StaticAnimation(repeat, a, Armatures.BIPED));
    }
}
