// Stand-in for Epic Fight's ServerPlayerPatch: the server's patch of a player, which pays for skills, takes hits and deals Epic Fight's attacks, a plain replacement so this mod runs without the game.
package yesman.epicfight.world.capabilities.entitypatch.player;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.HitResult;
import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.api.asset.AssetAccessor;
import yesman.epicfight.api.event.EpicFightEventHooks;
import yesman.epicfight.api.event.types.entity.DealDamageEvent;
import yesman.epicfight.api.event.types.entity.TakeDamageEvent;
import yesman.epicfight.api.event.types.player.DodgeSuccessEvent;
import yesman.epicfight.api.event.types.player.SkillConsumeEvent;
import yesman.epicfight.skill.Skill;
import yesman.epicfight.skill.SkillContainer;

public class ServerPlayerPatch extends PlayerPatch<ServerPlayer> {
    private AssetAccessor<? extends StaticAnimation> damageSource;

    public ServerPlayerPatch(ServerPlayer original) {
        super(original);
    }

    /** Posts the consume event, then pays through the resource the event names; false when it cannot pay. */
    public boolean consumeForSkill(SkillContainer container, Skill.Resource resource, float amount) {
        SkillConsumeEvent event = new SkillConsumeEvent(this, container.getSkill(), resource, amount, null);
        EpicFightEventHooks.Player.CONSUME_SKILL.postWithListener(event, getEventListener());
        if (event.isCanceled() || !event.getResourceType().predicate.canExecute(container, this, event.getAmount())) {
            return false;
        }
        event.getResourceType().consumer.consume(container, this, event.getAmount());
        return true;
    }

    /** The attack animation whose hit is being dealt now, or null. */
    public AssetAccessor<? extends StaticAnimation> getEpicFightDamageSource() {
        return damageSource;
    }

    /** An Epic Fight attack's hit on what the crosshair is on (the level's first living entity), dealt through the player's attack. */
    public void attack(AssetAccessor<? extends StaticAnimation> animation) {
        if (original.crosshair() != HitResult.Type.ENTITY) {
            return;
        }
        LivingEntity target = (LivingEntity) original.level().entities().stream().filter(e -> e instanceof LivingEntity l && l.isAlive()).findFirst().orElse(null);
        if (target == null) {
            target = new LivingEntity(original.level()) {
            };
            original.level().addFreshEntity(target);
        }
        EpicFightEventHooks.Entity.DEAL_DAMAGE_PRE.postWithListener(new DealDamageEvent.Pre(this, 1.0F), getEventListener());
        damageSource = animation;
        original.attack(target);
        damageSource = null;
    }

    /** A mob's hit: missed during a dodge, blocked when a listener cancels it, taken otherwise. */
    public String hurt(float amount) {
        if (isDodging()) {
            EpicFightEventHooks.Player.DODGE_SUCCESS.postWithListener(new DodgeSuccessEvent(this), getEventListener());
            return "dodged";
        }
        TakeDamageEvent.Income event = EpicFightEventHooks.Entity.TAKE_DAMAGE_INCOME.postWithListener(new TakeDamageEvent.Income(this, amount), getEventListener());
        if (event.isCanceled()) {
            return "blocked";
        }
        original.hurt(amount);
        return "took " + amount + " damage";
    }
}
