/*
 * Gives callers a fresh LogBuilder per client event. Its setters chain by returning the builder,
 * and send writes one warning under the analytics log category holding whichever fields were set.
 */
package edu.alrizo.discoverysedge.logging;

import edu.alrizo.discoverysedge.debug.log.DpsLog;
import edu.alrizo.discoverysedge.debug.log.DpsLogCategory;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Client events; each is written to the log.
 */
@Singleton
public class LoggingService
{
    @Inject
    public LoggingService()
    {
    }

    /**
     * A new builder on each call, so two events never share fields.
     */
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

    /**
     * send does not clear the fields, so calling it twice logs the same event twice.
     */
    public static class LogBuilder
    {
        private String _issueId;
        private String _articleId;
        private ClientEvent _event;
        private ClientEventErrorType _errorType;
        private ClientEventUnderlyingReason _reason;

        public LogBuilder setIssueId(String issueId)
        {
            _issueId = issueId;
            return this;
        }

        public LogBuilder setArticleId(String articleId)
        {
            _articleId = articleId;
            return this;
        }

        public LogBuilder setClientEvent(ClientEvent event)
        {
            _event = event;
            return this;
        }

        public LogBuilder setClientEventErrorType(ClientEventErrorType type)
        {
            _errorType = type;
            return this;
        }

        public LogBuilder setClientEventUnderlyingReason(ClientEventUnderlyingReason reason)
        {
            _reason = reason;
            return this;
        }

        public void send()
        {
            // The fields appear in a fixed order (event, error type, reason, issue, article),
            // whatever order the setters were called in.
            DpsLog.w(DpsLogCategory.ANALYTICS, "Client event %s (%s, %s): issue %s, article %s", _event, _errorType, _reason, _issueId, _articleId);
        }
    }
}
