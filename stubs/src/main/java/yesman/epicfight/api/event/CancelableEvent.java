// Stand-in for Epic Fight's cancelable event base: an event a listener can cancel, a plain replacement so this mod runs without the game.
package yesman.epicfight.api.event;

public abstract class CancelableEvent {
    private boolean canceled;

    public void cancel() {
        canceled = true;
    }

    public boolean isCanceled() {
        return canceled;
    }
}
