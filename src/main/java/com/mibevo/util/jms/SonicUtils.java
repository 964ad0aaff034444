/*
 * Builds a progress.message.jclient topic connection factory. The client ID becomes both the
 * client and connect ID, after each '.', '*', '#', '$' or ':' is replaced with an underscore. The
 * factory is given the connection URLs, with load balancing and the sequential flag on. Fault
 * tolerance is switched on by reflection only if the factory class has a public setFaultTolerant
 * taking Boolean.
 */
package com.mibevo.util.jms;

import java.lang.reflect.Method;

import javax.jms.JMSException;
import javax.jms.TopicConnectionFactory;

public class SonicUtils {
  
  private SonicUtils(){}
  
  
  public static TopicConnectionFactory createSonicTopicFactory(
    String clientId, String urls) throws JMSException
  {
    clientId = makeValidSonicName(clientId);
    TopicConnectionFactory factory = 
      new progress.message.jclient.TopicConnectionFactory();
    ((progress.message.jclient.TopicConnectionFactory)factory).setClientID(clientId);
    ((progress.message.jclient.TopicConnectionFactory)factory).setConnectID(clientId);
    ((progress.message.jclient.TopicConnectionFactory)factory).setConnectionURLs(urls);
    ((progress.message.jclient.TopicConnectionFactory)factory).setLoadBalancing(true);
    ((progress.message.jclient.TopicConnectionFactory)factory).setSequential(true);


    Class clazz = factory.getClass();
    Class[] argTypes = { Boolean.class };
    Object[] argv = { Boolean.TRUE};
    String methodName = "setFaultTolerant";    
    Method method;
    try{
      // getMethod matches the exact Boolean.class parameter type. A setter taking primitive
      // boolean would not match and would land in the NoSuchMethodException branch.
      method = clazz.getMethod(methodName, argTypes);
      try{
        method.invoke(factory, argv);
      }catch(Exception ex ){
        ex.printStackTrace();
      }
    }catch(NoSuchMethodException nsme){
      // fault tolerance setter not available in this client; leave it unset
    }
    
    return factory;
  }
  
  
  private static String makeValidSonicName(String name) {
    if (name == null) throw new IllegalArgumentException("Invalid Name");
    // cannot contain . * # $ :
    return name.replaceAll("[\\.\\*\\#\\$\\:]", "_");
  }   
}
