/*
 * Builds the one MemcachedClient bean from the bound spring.memcached properties. It turns the
 * servers string into addresses and applies pool size, timeout and key sanitizing, on top of fixed
 * choices for routing and protocol. A build failure stops context startup instead of leaving the
 * bean missing.
 */
package cn.com.pc.cloud.starter.memcached;

import java.io.IOException;

import net.rubyeye.xmemcached.MemcachedClient;
import net.rubyeye.xmemcached.MemcachedClientBuilder;
import net.rubyeye.xmemcached.XMemcachedClientBuilder;
import net.rubyeye.xmemcached.command.BinaryCommandFactory;
import net.rubyeye.xmemcached.impl.KetamaMemcachedSessionLocator;
import net.rubyeye.xmemcached.utils.AddrUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class StarterXMemcachedAutoConfiguration {
    private static final Logger log = LoggerFactory.getLogger(StarterXMemcachedAutoConfiguration.class);

    @Autowired
    private PcloudXMemcachedConfiguration pcloudXMemcachedConfiguration;

    @Bean
    public MemcachedClient getMemcachedClient() {
        MemcachedClient memcachedClient = null;
        try {
            // AddrUtil parses the servers string as space-separated host:port entries.
            MemcachedClientBuilder builder = new XMemcachedClientBuilder(AddrUtil.getAddresses(pcloudXMemcachedConfiguration.getServers()));
            builder.setFailureMode(false);
            builder.setSanitizeKeys(pcloudXMemcachedConfiguration.getSanitizeKeys());
            builder.setConnectionPoolSize(pcloudXMemcachedConfiguration.getPoolSize());
            builder.setOpTimeout(pcloudXMemcachedConfiguration.getOpTimeout());
            // Ketama consistent hashing maps each key to a server, so adding or removing a server
            // remaps only part of the keys.
            builder.setSessionLocator(new KetamaMemcachedSessionLocator());
            // Commands go over the memcached binary protocol, not the text protocol.
            builder.setCommandFactory(new BinaryCommandFactory());
            memcachedClient = builder.build();
            return memcachedClient;
        } catch (IOException e) {
            log.error("init MemcachedClient failed:", e);
            // The checked IOException is wrapped in an unchecked exception so the bean method can
            // throw it, which aborts creation of the bean.
            throw new IllegalStateException("init MemcachedClient failed", e);
        }
    }
}
