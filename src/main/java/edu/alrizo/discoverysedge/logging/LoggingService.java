package edu.alrizo.discoverysedge.logging;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class LoggingService
{
    @Inject
    public LoggingService()
    {
    }

    public LogBuilder createLogBuilder()
    {
        return new LogBuilder();
    }

    public enum ClientEvent
    {
        VIEWER_ARTICLE_ERROR
    }

    public enum ClientEventErrorType
    {
        MISSING_DATA,
        XML_PARSE
    }

    public enum ClientEventUnderlyingReason
    {
        CANNOT_LOAD_ARTICLE
    }

    public static class LogBuilder
    {
        public LogBuilder setIssueId(String issueId)
        {
            return this;
        }

        public LogBuilder setArticleId(String articleId)
        {
            return this;
        }

        public LogBuilder setClientEvent(ClientEvent event)
        {
            return this;
        }

        public LogBuilder setClientEventErrorType(ClientEventErrorType type)
        {
            return this;
        }

        public LogBuilder setClientEventUnderlyingReason(ClientEventUnderlyingReason reason)
        {
            return this;
        }

        public void send()
        {
        }
    }
}
