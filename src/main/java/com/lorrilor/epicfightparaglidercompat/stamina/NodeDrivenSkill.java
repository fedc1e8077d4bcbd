/*
 * Empty marker interface; implementing it adds only a type tag.
 */
package com.lorrilor.epicfightparaglidercompat.stamina;

public interface NodeDrivenSkill {
}
