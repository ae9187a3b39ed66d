/*
 * Plain holder for one offer, filled field by field by parseApps from a list reply.
 */
package net.bradavo.show.obj;

public class Apps {
	public int serverID;
	public String adid;
	public int nwid;
	public String name;
	public boolean hasDetail;
}
