// Stand-in for Epic Fight's EpicFightEventHooks: the hooks Epic Fight posts its own events on, a plain replacement so this mod runs without the game.
package yesman.epicfight.api.event;

import yesman.epicfight.api.event.types.animation.InitAnimatorEvent;
import yesman.epicfight.api.event.types.entity.DealDamageEvent;
import yesman.epicfight.api.event.types.entity.FallEvent;
import yesman.epicfight.api.event.types.entity.TakeDamageEvent;
import yesman.epicfight.api.event.types.player.ComboAttackEvent;
import yesman.epicfight.api.event.types.player.DodgeSuccessEvent;
import yesman.epicfight.api.event.types.player.SkillCastEvent;
import yesman.epicfight.api.event.types.player.SkillConsumeEvent;

public final class EpicFightEventHooks {
    private EpicFightEventHooks() {
    }

    public static final class Player {
        public static final EventHook<SkillCastEvent> CAST_SKILL = new EventHook<>();
        public static final EventHook<SkillConsumeEvent> CONSUME_SKILL = new EventHook<>();
        public static final EventHook<ComboAttackEvent> COMBO_ATTACK = new EventHook<>();
        public static final EventHook<DodgeSuccessEvent> DODGE_SUCCESS = new EventHook<>();

        private Player() {
        }
    }

    public static final class Entity {
        public static final EventHook<TakeDamageEvent.Income> TAKE_DAMAGE_INCOME = new EventHook<>();
        public static final EventHook<DealDamageEvent.Pre> DEAL_DAMAGE_PRE = new EventHook<>();
        public static final EventHook<FallEvent> FALL = new EventHook<>();

        private Entity() {
        }
    }

    public static final class Animation {
        public static final EventHook<InitAnimatorEvent> INIT_ANIMATOR = new EventHook<>();

        private Animation() {
        }
    }
}
