package com.sun.management.viper.services;

import com.sun.management.viper.Service;

/**
 * The server's message service.
 */
public interface Message extends Service {
}
