// Stand-in for Epic Fight's CPSetStamina: a client's stamina value for the server, a plain replacement so this mod runs without the game.
package yesman.epicfight.network.client;

public record CPSetStamina(float stamina) {
}
