package clients;

/** Options of a client created by clients.ClientWrapper. */
public class ClientOptions {
}
