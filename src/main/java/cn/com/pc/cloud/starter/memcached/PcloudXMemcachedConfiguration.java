package cn.com.pc.cloud.starter.memcached;

import lombok.Data;
import net.rubyeye.xmemcached.MemcachedClient;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.context.annotation.Configuration;

@Data
@ConfigurationProperties(prefix = "spring.memcached")
@Configuration
public class PcloudXMemcachedConfiguration {
    /**
     * Bound from spring.memcached.*; servers has no default, and an unset poolSize, opTimeout or
     * sanitizeKeys keeps xmemcached's default.
     */
    private String servers;
    private Integer poolSize;
    private Long opTimeout;
    private Boolean sanitizeKeys;

    {
        poolSize = MemcachedClient.DEFAULT_CONNECTION_POOL_SIZE;
        opTimeout = MemcachedClient.DEFAULT_OP_TIMEOUT;
        sanitizeKeys = false;
    }
}
