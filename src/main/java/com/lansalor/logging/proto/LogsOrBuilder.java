/*
 * Read access to a repeated list of Log messages, by index or whole.
 */
package com.lansalor.logging.proto;

import java.util.List;

public interface LogsOrBuilder extends
        com.google.protobuf.MessageLiteOrBuilder {

    List<Log>
    getMessagesList();

    Log getMessages(int index);

    int getMessagesCount();
}
