package rallerex.lockmyphone.util

import java.io.IOException
import java.net.InetSocketAddress
import java.net.Socket
import z6.h_2
import z6.j0_2
import z6.y0_2

class InternetChecker {
    fun checkInternet(listener: (Boolean) -> Unit) {
        h_2.d(j0_2.a(y0_2.b()), y0_2.b()) {
            // Online if a TCP connection to a public DNS server succeeds; the result is delivered on the main thread
            try {
                // Gives up after 1500 ms, and use closes the socket either way. Only IOException
                // reports false; other exceptions are not caught.
                Socket().use { it.connect(InetSocketAddress("8.8.8.8", 53), 1500) }
                h_2.e(y0_2.c()) { listener(true) }
            } catch (e: IOException) {
                h_2.e(y0_2.c()) { listener(false) }
            }
        }
    }

    companion object
}
