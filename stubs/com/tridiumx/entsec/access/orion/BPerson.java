// Stand-in for the Niagara station's BPerson: a card holder.
package com.tridiumx.entsec.access.orion;

public final class BPerson
{
  public static final Class<BPerson> ORION_TYPE = BPerson.class;

  private final String firstName;
  private final String lastName;

  public BPerson(String firstName, String lastName)
  {
    this.firstName = firstName;
    this.lastName = lastName;
  }

  public String getFirstName() { return firstName; }

  public String getLastName() { return lastName; }
}
