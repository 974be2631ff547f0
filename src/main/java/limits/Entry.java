package limits;

/** One check of a scheduling pass. */
public interface Entry {
}
