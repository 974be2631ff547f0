package errors

/** The service that hosts the map renderer is missing or unusable; errorCode says why (1 = missing). */
class ServiceUnavailableException(val errorCode: Int) : Exception()
