package com.zenrano.xstudio.sql.external_bugtracking.trac_0_11_x.dynamic_proxy;

import java.util.Vector;

/**
 * The "ticket" calls of the Trac 0.11 XML-RPC interface, used through a dynamic proxy
 * (RpcProxyFactory), which sends each method as "ticket.NAME".
 */
public interface Ticket {

	/** ticket.query with the server's default query (status!=closed): the matching ticket ids. */
	Vector query();

	/** ticket.query(qstr): the ids (Integer) of the tickets matching qstr, e.g. "max=0" for all. */
	Vector query(String qstr);

	/** ticket.get(id): [id, time_created, time_changed, attributes], the attributes a HashMap. */
	Vector get(int id);
}
