/*
 * Carries only the result code, fixed at construction.
 */
package event;

/**
 * A payment's result: 0 paid, -1 failed, -2 cancelled.
 */
public class PayResultEvent {

    public final int result;

    public PayResultEvent(int result) {
        this.result = result;
    }
}
