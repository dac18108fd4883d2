package com.sun.management.viperimpl.services.message;

/**
 * A subscriber of a channel of the message service (VMessageService.subscribe/unsubscribe).
 */
public interface MessageAgentListener {
}
