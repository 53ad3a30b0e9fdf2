/*
 * Tests that the memcached starter builds a MemcachedClient from spring.memcached properties. The
 * class-level properties point the injected client at two local servers, so memcached must be
 * listening on ports 11211 and 11212. A second test starts its own context with only the servers
 * property set and checks the default operation timeout.
 */
package cn.com.pc.cloud.starter.memcached;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.InetSocketAddress;
import java.util.List;

import net.rubyeye.xmemcached.MemcachedClient;
import net.rubyeye.xmemcached.utils.Protocol;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.context.ConfigurableApplicationContext;

@SpringBootTest(properties = {"spring.memcached.servers=127.0.0.1:11211 127.0.0.1:11212",
        "spring.memcached.poolSize=2", "spring.memcached.opTimeout=3000", "spring.memcached.sanitizeKeys=true"})
class StarterXMemcachedAutoConfigurationTest {
    // Scans a user's package, not the starter's, so the starter loads only through its registration.
    @SpringBootApplication(scanBasePackages = "com.example")
    static class Application {
    }

    @Autowired
    private MemcachedClient memcachedClient;

    @Test
    void storesAndReadsValuesOnBothServers() throws Exception {
        // No protocol property is set, so binary is expected as the starter's default.
        assertEquals(Protocol.Binary, memcachedClient.getProtocol());
        assertTrue(memcachedClient.getAvailableServers().containsAll(List.of(
                new InetSocketAddress("127.0.0.1", 11211), new InetSocketAddress("127.0.0.1", 11212))));
        for (int i = 0; i < 20; i++) {
            // Keys contain a space, which plain memcached keys cannot hold, so these writes rely
            // on sanitizeKeys=true.
            assertTrue(memcachedClient.set("key " + i, 0, "value" + i));
        }
        for (int i = 0; i < 20; i++) {
            assertEquals("value" + i, memcachedClient.get("key " + i));
        }
    }

    @Test
    void startsWithOnlyServersSet() {
        // Try-with-resources closes this separate context, and with it the client it built.
        try (ConfigurableApplicationContext context = new SpringApplicationBuilder(Application.class)
                .run("--spring.memcached.servers=127.0.0.1:11211")) {
            // With opTimeout unset, the client must keep xmemcached's default.
            assertEquals(MemcachedClient.DEFAULT_OP_TIMEOUT, context.getBean(MemcachedClient.class).getOpTimeout());
        }
    }
}
