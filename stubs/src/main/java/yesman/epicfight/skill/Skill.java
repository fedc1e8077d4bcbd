// Stand-in for Epic Fight's Skill: a registered skill with its category, the resource it pays with and its default consumption, a plain replacement so this mod runs without the game.
package yesman.epicfight.skill;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;
import yesman.epicfight.world.capabilities.entitypatch.player.ServerPlayerPatch;

public class Skill {
    private static final Map<ResourceLocation, Skill> REGISTRY = new HashMap<>();
    private final ResourceLocation registryName;
    private final SkillCategories category;
    private final Resource resource;
    private final float consumption;

    public Skill(Builder builder) {
        registryName = builder.registryName;
        category = builder.category;
        resource = builder.resource;
        consumption = builder.consumption;
        // Each constructed skill goes into this stub's own map under its name, and a later skill
        // with the same name replaces the earlier one; Epic Fight registers its skills through a
        // game registry instead.
        REGISTRY.put(registryName, this);
    }

    public static Skill byId(ResourceLocation id) {
        return REGISTRY.get(id);
    }

    public ResourceLocation getRegistryName() {
        return registryName;
    }

    public SkillCategories getCategory() {
        return category;
    }

    public Resource getResourceType() {
        return resource;
    }

    /** Stamina for STAMINA skills, cooldown ticks for COOLDOWN skills. */
    public float getDefaultConsumptionAmount(PlayerPatch<?> executor) {
        // The executor is ignored and the builder's amount is returned unchanged here; Epic Fight
        // adjusts stamina costs for the executor.
        return consumption;
    }

    public void onInitiate(SkillContainer container) {
    }

    /** Drops the listeners the skill registered for this container. */
    public void onRemoved(SkillContainer container) {
        container.getExecutor().getEventListener().removeListeners(container);
    }

    public void executeOnServer(SkillContainer container, CompoundTag arguments) {
    }

    @Override
    public String toString() {
        return registryName.toString();
    }

    /**
     * This stub has only three resources; Epic Fight also has a weapon-charge resource for weapon
     * innate skills.
     */
    public enum Resource {
        NONE((container, executor, amount) -> true, (container, executor, amount) -> {
        }),
        COOLDOWN((container, executor, amount) -> container.isReady(), (container, executor, amount) -> container.setCooldown((int) amount)),
        STAMINA((container, executor, amount) -> executor.hasStamina(amount), (container, executor, amount) -> {
            executor.resetActionTick();
            executor.setStamina(executor.getStamina() - amount);
        });

        public final ResourcePredicate predicate;
        public final ResourceConsumer consumer;

        Resource(ResourcePredicate predicate, ResourceConsumer consumer) {
            this.predicate = predicate;
            this.consumer = consumer;
        }

        @FunctionalInterface
        public interface ResourcePredicate {
            boolean canExecute(SkillContainer container, PlayerPatch<?> executor, float amount);
        }

        @FunctionalInterface
        public interface ResourceConsumer {
            void consume(SkillContainer container, ServerPlayerPatch executor, float amount);
        }
    }

    public static class Builder {
        private final ResourceLocation registryName;
        private final SkillCategories category;
        private final Resource resource;
        private final float consumption;

        public Builder(String id, SkillCategories category, Resource resource, float consumption) {
            this.registryName = ResourceLocation.parse(id);
            this.category = category;
            this.resource = resource;
            this.consumption = consumption;
        }
    }
}
