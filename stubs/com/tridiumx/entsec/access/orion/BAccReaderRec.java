// Stand-in for the Niagara station's BAccReaderRec: a reader and the door it is assigned to.
package com.tridiumx.entsec.access.orion;

public final class BAccReaderRec
{
  public static final Class<BAccReaderRec> ORION_TYPE = BAccReaderRec.class;

  private final String stationName;
  private final String assignment;

  public BAccReaderRec(String stationName, String assignment)
  {
    this.stationName = stationName;
    this.assignment = assignment;
  }

  public String getStationName() { return stationName; }

  public String getAssignment() { return assignment; }
}
