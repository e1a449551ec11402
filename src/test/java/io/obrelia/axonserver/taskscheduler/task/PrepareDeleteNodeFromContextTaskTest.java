/*
 * Checks that preparing a node's removal from a context publishes a scheduled task whose payload
 * keeps the node and the context in their matching fields.
 */
package io.obrelia.axonserver.taskscheduler.task;

import io.obrelia.axonserver.taskscheduler.TaskPublisher;
import org.junit.jupiter.api.Test;
import org.mockito.ArgumentCaptor;

import java.time.Duration;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;

class PrepareDeleteNodeFromContextTaskTest {

    @Test
    void publishesTheNodeAndContextUnderTheirOwnNames() {
        TaskPublisher taskPublisher = mock(TaskPublisher.class);
        // The two null collaborators mean the test passes only if this path never dereferences
        // them.
        new PrepareDeleteNodeFromContextTask(null, null, taskPublisher)
                .prepareDeleteNodeFromContext("node1", "context1", true);
        ArgumentCaptor<Object> payload = ArgumentCaptor.forClass(Object.class);
        // Only the payload is captured, while the two strings and the delay are matched loosely.
        verify(taskPublisher).publishScheduledTask(anyString(), anyString(), payload.capture(), any(Duration.class));

        NodeContext nodeContext = (NodeContext) payload.getValue();
        assertEquals("node1", nodeContext.getNode());
        assertEquals("context1", nodeContext.getContext());
    }
}
