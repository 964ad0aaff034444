/*
 * Pulls messages from a topic subscriber on its own background thread and passes each non-null one
 * to the MessageListener. The readingThread field doubles as the run flag: the loop runs only
 * while that field still names the current thread. A JMSException ends the loop.
 */
package com.mibevo.util.jms;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageListener;
import javax.jms.TopicSubscriber;

/**
 * Separate thread to pull messages off a topic subscriber and deliver them 
 * to a MessageListener.
 *
 */
public class MessageDispatcher implements Runnable {
  
  TopicSubscriber topicSubscriber;
  MessageListener  messageListener;
  volatile Thread readingThread;

  public MessageDispatcher(TopicSubscriber topicSubscriber, MessageListener  messageListener)
  {
    this.topicSubscriber = topicSubscriber;
    this.messageListener = messageListener;
  }
  public void start()
  {
    //already going
    if (readingThread != null) return; 
    
    readingThread = new Thread(this, "MibeVo JMS MessageDispatcher");    
    readingThread.start();
  }
  
  public void stop()
  {
      // The loop sees this only after the current receive returns, so stopping can take up to ten
      // seconds.
      readingThread = null;
  }
  public void run()
  {
    Message message = null;
    try{
      //runs until stop() clears the reading thread
      while(readingThread == Thread.currentThread() )
      {
        message = topicSubscriber.receive(10000); 
        if( message != null && messageListener != null)
        {
          messageListener.onMessage(message);          
        }
      }
    }catch(JMSException je){
      je.printStackTrace();
    }
    
    // Cleared only if unchanged, so a thread already replaced by a new start() does not wipe its
    // successor.
    if (readingThread == Thread.currentThread()) readingThread = null;
  }

}
