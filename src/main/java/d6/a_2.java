package d6;

/** A clock the scheduler reads time from. */
public interface a_2 {
}
