/*
 * Mixin accessor interface that generates setters for Skill.Resource's predicate and consumer
 * fields. @Mutable removes their final modifier, so the setters can replace the behaviour of an
 * existing resource constant after it has been constructed.
 */
package com.lorrilor.epicfightparaglidercompat.mixin;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Mutable;
import org.spongepowered.asm.mixin.gen.Accessor;

import yesman.epicfight.skill.Skill;

/** Setters for the final predicate and consumer of a skill resource. */
@Mixin(value = Skill.Resource.class, remap = false)
public interface SkillResourceAccessor {
    @Mutable @Accessor("predicate")
    void epgpc$setPredicate(Skill.Resource.ResourcePredicate predicate);

    @Mutable @Accessor("consumer")
    void epgpc$setConsumer(Skill.Resource.ResourceConsumer consumer);
}
