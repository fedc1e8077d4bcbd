// Stand-in for Minecraft's MinecraftServer: the player list, the command dispatcher, the task queue and the tick loop, a plain replacement so this mod runs without the game.
package net.minecraft.server;

import java.util.ArrayDeque;
import java.util.List;
import java.util.Queue;

import com.mojang.authlib.GameProfile;

import net.minecraft.commands.Commands;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

public class MinecraftServer {
    private final Thread serverThread = Thread.currentThread();
    private final Queue<Runnable> tasks = new ArrayDeque<>();
    private final PlayerList playerList = new PlayerList(this);
    private final ServerLevel overworld = new ServerLevel(this);
    private final Commands commands = new Commands();
    private final String singleplayerOwner;
    private int tickCount;

    /** The owner's name for an integrated (single-player) server, null for a dedicated one. */
    public MinecraftServer(String singleplayerOwner) {
        this.singleplayerOwner = singleplayerOwner;
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    public ServerLevel overworld() {
        return overworld;
    }

    public Commands getCommands() {
        return commands;
    }

    public int getTickCount() {
        return tickCount;
    }

    public boolean isSingleplayer() {
        return singleplayerOwner != null;
    }

    public boolean isSingleplayerOwner(GameProfile profile) {
        return isSingleplayer() && singleplayerOwner.equals(profile.getName());
    }

    public boolean isSameThread() {
        return Thread.currentThread() == serverThread;
    }

    public void execute(Runnable task) {
        synchronized (tasks) {
            tasks.add(task);
        }
    }

    public void executeIfPossible(Runnable task) {
        if (isSameThread()) {
            task.run();
        } else {
            execute(task);
        }
    }

    public void runAllTasks() {
        while (true) {
            Runnable task;
            synchronized (tasks) {
                task = tasks.poll();
            }
            if (task == null) {
                return;
            }
            task.run();
        }
    }

    /** One game tick: queued tasks, then every player with its tick events; a block being broken stops. */
    public void tickServer() {
        tickCount++;
        runAllTasks();
        for (ServerPlayer player : List.copyOf(playerList.getPlayers())) {
            NeoForge.EVENT_BUS.post(new PlayerTickEvent.Pre(player));
            player.tick();
            NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(player));
            player.gameMode.handleBlockBreakAction(false);
        }
    }
}
