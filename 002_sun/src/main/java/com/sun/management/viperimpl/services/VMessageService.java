package com.sun.management.viperimpl.services;

import com.sun.management.viper.VMessage;
import com.sun.management.viper.services.Message;
import com.sun.management.viperimpl.services.message.MessageAgentListener;

import java.rmi.RemoteException;
import java.util.Date;
import java.util.Hashtable;

/**
 * Remote message service built on Message. Channels are addressed by name or by the Long id that
 * createChannel returns. Callers receive messages through MessageAgentListener subscriptions on a
 * named channel. pullMessage returns archived messages keyed by replica name. Every method can
 * throw RemoteException, so a caller has to handle transport failure apart from a false result.
 */
public interface VMessageService extends Message {

        /**
         * This method lists the names of the channels available on this host.
         *
         * @return
         *      An array of channel names
         */
        public String[] listChannels() throws RemoteException;

     
        /**
         * This method creates a channel with the given name and returns
         * its channel id.
         *
         * @param channelName
         *      A string which represents the subscriber's selection
         */
        public Long createChannel(String channelName) throws RemoteException;

        /**
         * This method creates a channel with the given name. The persist flag
         * selects whether the channel should outlive the current instance.
         */
        public Long createChannel(String channelName, boolean persist) throws RemoteException;

        /**
         * This method deletes the channel with the given id.
         */
        public boolean deleteChannel(Long channelId) throws RemoteException;

        /**
         * This method deletes the channel with the given name.
         */
        public boolean deleteChannel(String channelName) throws RemoteException;


        /**
         * This method adds a subscriber listener to an existing channel.
         */
        public boolean subscribe(String channelName, MessageAgentListener l) throws RemoteException;


        /**
         * This method removes a subscriber listener from an existing channel,
         * so that it no longer receives the messages routed by that channel.
         */
        public boolean unsubscribe(String channelName, MessageAgentListener l) throws RemoteException;

        /**
         * This method sends a message on the given channel.
         */
        public boolean sendMessage(String channelName, VMessage message) throws RemoteException;


        /**
         * This method queries the archived messages of the given replicas
         * starting from the given time. The returned hashtable is keyed by
         * replica name.
         */
        public Hashtable pullMessage(String replicaNames[], Date startTime) throws RemoteException;
}
