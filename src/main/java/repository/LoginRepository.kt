package repository

/** The user's session; the login area's class replaces this one. */
class LoginRepository
