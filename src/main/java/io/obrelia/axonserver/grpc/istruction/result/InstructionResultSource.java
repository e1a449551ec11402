/*
 * Declares how callers wait for the result of one instruction. Each overload fills in the missing
 * pieces and ends in the abstract `subscribe(ResultSubscriber, Duration)`. Lambda pairs are
 * adapted into a `ResultSubscriber`, and the success/error/timeout form turns a timeout into an
 * `ErrorMessage`. Overloads without a duration use `defaultTimeout()`, which implementations may
 * override.
 */
package io.obrelia.axonserver.grpc.istruction.result;

import io.obrelia.axonserver.exception.ErrorCode;
import io.obrelia.axonserver.grpc.ErrorMessage;
import io.obrelia.axonserver.grpc.InstructionResult;
import io.obrelia.axonserver.rest.NodeAndRole;

import java.time.Duration;
import java.util.function.Consumer;

public interface InstructionResultSource {

    /**
     * Gives a result source bound to one instruction id; subscribers on that source hear only
     * results carrying that id.
     */
    interface Factory {
        InstructionResultSource onInstructionResultFor(String instructionId);
    }

    interface ResultSubscriber {

        void onTimeout();

        void onResult(InstructionResult result);

    }

    /**
     * Every other overload ends here, so an implementation only needs this method and, optionally,
     * `defaultTimeout()`.
     */
    void subscribe(ResultSubscriber resultSubscriber, Duration timeout);


    default void subscribe(Consumer<InstructionResult> onResult,
                           Runnable onTimeout,
                           Duration timeout) {
        subscribe(new ResultSubscriber() {
                      @Override
                      public void onTimeout() {
                          onTimeout.run();
                      }

                      @Override
                      public void onResult(InstructionResult result) {
                          onResult.accept(result);
                      }
                  },
                  timeout);
    }


    /**
     * Routes a result by its success flag: success runs `onSuccess` with no payload, failure
     * passes the result's own error. A timeout builds an `ErrorMessage` with the
     * `INSTRUCTION_RESULT_TIMEOUT` code.
     */
    default void subscribe(Runnable onSuccess,
                           Consumer<ErrorMessage> onError,
                           Consumer<ErrorMessage> onTimeout,
                           Duration timeout) {
        subscribe(new ResultSubscriber() {
            @Override
            public void onTimeout() {
                onTimeout.accept(ErrorMessage.newBuilder()
                                             .setErrorCode(ErrorCode.INSTRUCTION_RESULT_TIMEOUT.getCode())
                                             .setMessage(NodeAndRole.F(""))
                                             .build());
            }

            @Override
            public void onResult(InstructionResult result) {
                if (result.getSuccess()) {
                    onSuccess.run();
                } else {
                    onError.accept(result.getError());
                }
            }
        },timeout);
    }

    default void subscribe(Runnable onSuccess,
                           Consumer<ErrorMessage> onError,
                           Duration timeout) {
        // The same consumer receives both failures and timeouts, so callers cannot tell them apart
        // except by the error code.
        subscribe(onSuccess, onError, onError,timeout);
    }

    default void subscribe(Runnable onSuccess,
                           Consumer<ErrorMessage> onError) {
        subscribe(onSuccess, onError, defaultTimeout());
    }

    default void subscribe(ResultSubscriber resultSubscriber) {
        subscribe(resultSubscriber, defaultTimeout());
    }

    default void subscribe(Consumer<InstructionResult> onResult, Runnable onTimeout) {
        subscribe(onResult, onTimeout, defaultTimeout());
    }


    /**
     * Ten seconds here; the factory's sources override this with their configured number of
     * seconds.
     */
    default Duration defaultTimeout() {
        return Duration.ofSeconds(10);
    }

    default void subscribe(Runnable onSuccess,
                           Consumer<ErrorMessage> onError,
                           Consumer<ErrorMessage> onTimeout) {
        subscribe(onSuccess, onError, onTimeout, defaultTimeout());
    }
}
