/*
 * Runs one category of test executions across the agents that the database lists for that
 * category. The constructor totals the category's testcases and loads the agent list as XML. For
 * each agent node it builds one AgentSession and its AgentSessionData2, kept in two Vectors at the
 * same index. start, pause and resume all lock on the shared CThreadState, change its state code,
 * notify a waiter on it, and repeat the call on every agent session. start also starts the
 * PollingTimer, which is built with this object.
 */
package unnamed;

import com.zenrano.xagent.CTestExecution;
import com.zenrano.xcommon.CXmlDocumentFactory;
import com.zenrano.xcommon.IConstants;
import com.zenrano.xcommon.thread.CThreadState;
import com.zenrano.xcommon.thread.IConstantsThread;
import com.zenrano.xcommon.utils.CTraceUtils;

import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CategorySession implements IConstants, IConstantsThread, SessionContainer, Startable
{
  private final GlobalSession context;

  // category data
  private final CategoryData category;
  /**
   * Taken from context.isIgnoreDependencies(). It chooses which DAO query loads the agents, and
   * whether the local id is read from AppContext.adminId or from AppSettings.userName.
   */
  private final boolean realRun;
  private final Vector categoryItems;
  private final Vector categoryAgents;

  private long totalTestcases;
  private long executedTestcases;

  // agents
  private final int agentCount;
  /**
   * Index i in sessions and in agents holds the session and the data built from the same agent
   * node.
   */
  private final Vector sessions;      // of agent sessions
  private final Vector agents;        // of agent session data
  private final PollingTimer timer;

  // thread
  private final CThreadState threadState;
  private final String label;

  /**
   * Set when any listed agent's id equals the local id; start then writes the session status to
   * the database.
   */
  private boolean localAgentFound = false;

// ========================================= constructor

  public CategorySession( GlobalSession context,
                          CategoryData category )
  {
    CTraceUtils.trace( ( short ) 3, true, "[sess fact     ]  ", "instantiating category session..." );

    this.context = context;
    this.category = category;

    realRun = context.isIgnoreDependencies();

    label = "[all categories]";
    categoryItems = category.getItems();
    categoryAgents = category.getAgents();

    totalTestcases = 0;
    Vector executions = category.getTestExecutions();
    CTraceUtils.trace( ( short ) 3, true, "[sess fact     ]  ", "category nb tests    : " + executions.size() );

    // Sums getNbTestcases over every execution: with two executions of 10 and 5 testcases,
    // totalTestcases becomes 15, and an empty list leaves it at 0.
    for( int e = 0; e < executions.size(); e++ )
    {
      CTestExecution execution = ( CTestExecution ) executions.get( e );
      totalTestcases += execution.getNbTestcases();
    }

    CTraceUtils.trace( ( short ) 3, true, "[sess fact     ]  ", "category nb testcases: " + totalTestcases );
    executedTestcases = 0;

    String xml = "";
    // Both queries take the category id as a string (id 42 becomes "42"); only the second branch
    // also passes the context description.
    if( realRun )
    {
      xml = Database.getUserDao().getAgentsXmlByCategory( "" + category.getId() );
    }
    else
    {
      xml = Database.getUserDao().getAgentsXml( "" + category.getId(), context.getDescription() );
    }

    Document doc = CXmlDocumentFactory.createXMLDoc( xml );
    // Each "agent" node must carry an id and a name attribute. A missing attribute makes
    // getNamedItem return null and the next call throw, and a non-numeric id throws from parseInt
    // outside the try, so either aborts the constructor.
    NodeList list = CXmlDocumentFactory.getNodeObjListFromXPath( doc.getFirstChild(), "agent" );

    // Fixed here, and the start, pause and resume loops run up to this count rather than up to the
    // Vector's current size.
    agentCount = list.getLength();
    agents = new Vector( agentCount );
    sessions = new Vector( agentCount );
    for( int i = 0; i < agentCount; i++ )
    {
      Node agent = list.item( i );
      int agentId = Integer.parseInt( agent.getAttributes().getNamedItem( "id" ).getNodeValue() );
      String agentName = agent.getAttributes().getNamedItem( "name" ).getNodeValue();
      AgentInfo info = new AgentInfo( agentId, agentName );
      AgentSessionData2 data = new AgentSessionData2( info, category, context.getSessionId(), context.isLazyStart() );
      AgentSession actualAgent = new AgentSession( this, data );

      agents.add( data );
      sessions.add( actualAgent );

      // Only the local id parse is guarded. A non-numeric adminId or userName leaves
      // localAgentFound false.
      try
      {
        int localId = ( realRun ? Integer.parseInt( AppContext.adminId ) : Integer.parseInt( AppSettings.userName ) );
        if( agentId == localId )
        {
          localAgentFound = true;
        }
      }
      catch( NumberFormatException e )
      {
        // ignore exception
      }
    }

    // The timer is built with this container but is not started until start runs.
    timer = new PollingTimer( this );

    context.addElapsedTime( executedTestcases );
    category.getStatistics().addTime( executedTestcases );

    // Starts at state code 1. start sets 2 without checking, pause moves only 2 to 3, and resume
    // moves only 3 to 2.
    threadState = new CThreadState( "thread " + label, ( short ) 1 );
  }

// ========================================= methods

  public void start()
  {
    CTraceUtils.trace( ( short ) 3, true, "[cat sess      ]  ", "starting category " + label + "..." );

    // Holding the lock through the agent starts, the status update and the timer start keeps pause
    // and resume from running in the middle; notify wakes one thread waiting on threadState.
    synchronized( threadState )
    {
      threadState.setState( ( short ) 2 );
      threadState.notify();

      for( int i = 0; i < agentCount; i++ )
      {
        ( ( AgentSession ) sessions.get( i ) ).start();
      }

      if( localAgentFound )
      {
        // update the session status
        CTraceUtils.trace( ( short ) 3, true, "[cat sess      ]  ", "starting the session for real: " + context.getSessionId() );
        // Done only when the local agent belongs to this category, writing status 2 for the
        // context's session id.
        Database.getProfileDao().updateStatus( context.getSessionId(), ( short ) 2 );
      }

      timer.start();
    }
  }

  public void pause()
  {
    CTraceUtils.trace( ( short ) 3, true, "[cat sess      ]  ", "pausing category " + label + "..." );

    synchronized( threadState )
    {
      // A pause before start, or a second pause, finds another state and leaves the agents
      // untouched.
      if( threadState.getState() == 2 )
      {
        threadState.setState( ( short ) 3 );
        threadState.notify();

        for( int i = 0; i < agentCount; i++ )
        {
          ( ( AgentSession ) sessions.get( i ) ).pause();
        }
      }
    }
  }

  public void resume()
  {
    CTraceUtils.trace( ( short ) 3, true, "[cat sess      ]  ", "resuming category " + label + "..." );

    synchronized( threadState )
    {
      // Only a paused session resumes; from any other state, resume is a no-op.
      if( threadState.getState() == 3 )
      {
        threadState.setState( ( short ) 2 );
        threadState.notify();

        for( int i = 0; i < agentCount; i++ )
        {
          ( ( AgentSession ) sessions.get( i ) ).resume();
        }
      }
    }
  }

  public GlobalSession getContext()
  {
    return context;
  }

  public CategoryData getCategory()
  {
    return category;
  }

  public CThreadState getThreadState()
  {
    return threadState;
  }

  public Vector getCategoryItems()
  {
    return categoryItems;
  }

  public Vector getCategoryAgents()
  {
    return categoryAgents;
  }

  public long getTotalTestcases()
  {
    return this.totalTestcases;
  }

  @Override
  public Vector getSessions()
  {
    return sessions;
  }

  @Override
  public Vector getAgents()
  {
    return agents;
  }

  /**
   * Adds to the running count, so calls with 3 and then 4 raise executedTestcases by 7;
   * totalTestcases stays as the constructor set it.
   */
  public void addExecuted( long executed )
  {
    executedTestcases += executed;
  }

  /** The agent sessions (as getSessions), which the polling timer follows. */
  @Override
  public Vector getAgentSessions()
  {
    return sessions;
  }

  /** The agents' statistics (AgentSessionData2), in the order of the agent sessions. */
  public Vector getSessionData()
  {
    return agents;
  }
}
