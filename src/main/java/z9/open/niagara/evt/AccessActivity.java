package z9.open.niagara.evt;

/**
 * What the station decided for a swipe; the resolver passes it through to the event.
 */
public enum AccessActivity
{
  GRANTED,
  DENIED
}
