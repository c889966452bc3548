// Stand-in for the MiPush (Xiaomi push) Android SDK's logger interface, which no registry serves:
// the three methods PushClient's logger implements.
package com.xiaomi.channel.commonutils.logger;

public interface LoggerInterface {

    void setTag(String tag);

    void log(String content, Throwable t);

    void log(String content);
}
