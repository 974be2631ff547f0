package resources;

/** Holds a decoded resource (here a drawable). */
public interface BitmapHolder {
    Object get();
}
