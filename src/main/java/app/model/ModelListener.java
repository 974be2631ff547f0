package app.model;

/** Marks a receiver of a model's (elevation request's) answer; ModelRef is the one there is. */
public interface ModelListener {
}
