package com.sun.management.viper;

import java.io.Serializable;

/**
 * A message sent on a channel of the message service.
 */
public interface VMessage extends Serializable {
}
